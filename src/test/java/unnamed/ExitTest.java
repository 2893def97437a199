/*
 * Pressing Exit on the main screen must end the midlet, so the emulator no longer reports it as
 * the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.cylatra.dict.ui.MSDictMidlet;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        MSDictMidlet midlet = Phone.start();
        Phone.command(midlet.mainMenu, "Exit");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
