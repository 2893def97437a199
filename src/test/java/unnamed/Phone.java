/*
 * Starts the dictionary MIDlet headless in MicroEmulator and lets tests read the shown screen,
 * fire a screen command by its label, and render the result screen to pixels. `start` must run
 * first, since `current` returns null until the MIDlet instance exists.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.cylatra.dict.ui.MSDictMidlet;

/** The MIDlet started once in this JVM, headless in MicroEmulator, and the user's means to work it. */
final class Phone {

    static MSDictMidlet start() throws Exception {
        // The instance check lets a later test class in the same JVM reuse the running MIDlet
        // instead of launching the emulator again.
        if (MSDictMidlet.getInstance() == null) {
            Headless.main(new String[] {"--usesystemclassloader", "CALD.CALDMidlet"});
        }
        // The main screen appears asynchronously, so this polls up to 200 times at 50 ms, about
        // ten seconds, before giving up.
        for (int i = 0; i < 200 && !(current() instanceof MainScreen); i++) {
            Thread.sleep(50);
        }
        if (!(current() instanceof MainScreen)) {
            throw new AssertionError("the main screen is not shown but " + current());
        }
        return MSDictMidlet.getInstance();
    }

    static Displayable current() {
        MSDictMidlet midlet = MSDictMidlet.getInstance();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    static void command(Displayable screen, String label) throws Exception {
        // `getCommands` is not public on `Displayable`, so reflection reads the commands attached
        // to the screen.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            // The first command whose label matches wins, and the screen must itself be a
            // `CommandListener` or the cast fails.
            if (command.getLabel().equals(label)) {
                ((CommandListener) screen).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static int[] paint(ResultScreen screen) {
        // The screen is painted into an off-screen image and copied row by row with scan length
        // equal to the width, so a 240 by 320 screen yields 76800 ints.
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return pixels;
    }
}
