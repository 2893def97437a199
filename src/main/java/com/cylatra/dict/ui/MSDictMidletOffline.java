/*
 * Runs startup only while no splash screen exists yet: it creates the localized strings first,
 * then shows the splash screen.
 */
package com.cylatra.dict.ui;

import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.LocalizedStrings;

public abstract class MSDictMidletOffline extends MSDictMidlet {

    public void startApp() throws MIDletStateChangeException {
        if (splashScreen == null) {
            LocalizedStrings.createInstance();
            showSplash();
        }
    }
}
