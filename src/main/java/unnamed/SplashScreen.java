/*
 * Paints a white screen with the MIDlet name centred above a localized loading text. start runs
 * the midlet's initialize(true) on a new thread, so the thread that calls start is not blocked
 * while loading.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.cylatra.dict.ui.MSDictMidlet;

public final class SplashScreen extends Canvas implements Runnable {

    private MSDictMidlet midlet;

    public SplashScreen(MSDictMidlet midlet, int dictionaryIndex) {
        this.midlet = midlet;
    }

    protected final void paint(Graphics g) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        String name = midlet.getAppProperty("MIDlet-Name");
        // The MIDlet-Name property may be absent, in which case only the loading text is drawn.
        if (name != null) {
            // The BOTTOM anchor puts the name just above the centre line, and the loading text's
            // TOP anchor puts it just below.
            g.drawString(name, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
        g.drawString(LocalizedStrings.getString(StringTable.LOADING), x, y, Graphics.HCENTER | Graphics.TOP);
    }

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        midlet.initialize(true);
    }
}
