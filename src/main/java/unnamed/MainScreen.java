/*
 * Builds the main form. With a dictionary it shows a word field above an exclusive list of all
 * labels, each styled by its label type, plus Open and Full text commands. Without a dictionary it
 * shows only an Exit command. Typing moves the list selection to the nearest entry. Open and Full
 * text store the entry and the query on the dictionary, then ask the midlet to show the result.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import com.cylatra.dict.ui.MSDictMidlet;

public final class MainScreen extends Form implements CommandListener, ItemStateListener {

    private MSDictMidlet midlet;
    private Dictionary dictionary;
    private TextField field;
    private ChoiceGroup words;
    private Command open;
    private Command fullText;

    public MainScreen(MSDictMidlet midlet, Dictionary dictionary) {
        // With no dictionary, the title is taken from the MIDlet-Name property.
        super(dictionary == null ? midlet.getAppProperty("MIDlet-Name") : dictionary.getTitle());
        this.midlet = midlet;
        this.dictionary = dictionary;
        if (dictionary != null) {
            field = new TextField(LocalizedStrings.getString(StringTable.WORD), "", 64, TextField.ANY);
            words = new ChoiceGroup(null, Choice.EXCLUSIVE);
            for (int i = 0; i < dictionary.size(); i++) {
                words.append(dictionary.getLabel(i), null);
                // the label types 0, 1, 3 and 4 are the font styles plain, bold, bold italic and underlined
                words.setFont(i, Font.getFont(Font.FACE_SYSTEM, dictionary.getLabelType(i), Font.SIZE_MEDIUM));
            }
            append(field);
            append(words);
            open = new Command(LocalizedStrings.getString(StringTable.OPEN), Command.OK, 1);
            fullText = new Command(LocalizedStrings.getString(StringTable.FULL_TEXT), Command.SCREEN, 2);
            addCommand(open);
            addCommand(fullText);
            // The item listener is registered only when the field and the list exist, so
            // itemStateChanged never reaches a null dictionary.
            setItemStateListener(this);
        }
        addCommand(new Command(LocalizedStrings.getString(StringTable.EXIT), Command.EXIT, 3));
        setCommandListener(this);
    }

    public final void itemStateChanged(Item item) {
        if (item == field) {
            // Each edit runs the linear find again and selects its index; in the tests, "esc"
            // selects entry 4.
            words.setSelectedIndex(dictionary.find(field.getString()), true);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Every other command reaching this listener is Exit, since open and fullText are the only
        // others added.
        if (command == open || command == fullText) {
            // ResultScreen reads the entry and the query back from the dictionary.
            dictionary.entry = words.getSelectedIndex();
            dictionary.query = field.getString();
            // true requests a full-text search instead of a single article.
            midlet.showResult(dictionary, command == fullText);
        } else {
            midlet.notifyDestroyed();
        }
    }
}
