/*
 * Abstract MIDlet base that holds the application's shared state (dictionary manager, selected
 * index and dictionary, import task and screens) and switches the device display between screens.
 * Subclasses supply only the DictionaryProvider, which initialize hands to a new
 * DictionaryManager. Selecting a dictionary drops the cached main screen and importer, so both are
 * rebuilt for the new dictionary; showCurrent recreates the main screen whenever it is null. The
 * lifecycle callbacks are empty, so setup happens only through initialize.
 */
package com.cylatra.dict.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Dictionary;
import unnamed.DictionaryManager;
import unnamed.DictionaryProvider;
import unnamed.ImportTask;
import unnamed.MainScreen;
import unnamed.ResultScreen;
import unnamed.SplashScreen;

public abstract class MSDictMidlet extends MIDlet {

    /**
     * Set by the constructor, so getInstance returns the most recently constructed midlet, or null
     * before any exists.
     */
    private static MSDictMidlet instance = null;
    public DictionaryManager dictionaryManager;
    public ImportTask importer;
    public int dictionaryIndex;
    public Dictionary currentDictionary;
    public MainScreen mainMenu;
    public ResultScreen resultScreen;
    public SplashScreen splashScreen;

    public MSDictMidlet() {
        instance = this;
    }

    public static MSDictMidlet getInstance() {
        return instance;
    }

    public abstract DictionaryProvider createProvider();

    public void startApp() throws MIDletStateChangeException {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    /**
     * The import task is created on first use against the current dictionary and then kept until
     * selectDictionary clears it, so successive chunks go to the same task.
     */
    public final void importData(byte[] packData) throws Exception {
        if (importer == null) {
            importer = new ImportTask(this, currentDictionary);
        }
        importer.addData(packData);
    }

    /**
     * If no chunk was added since the last selection, a fresh task is created just to be finished.
     */
    public final void finishImport() throws Exception {
        if (importer == null) {
            importer = new ImportTask(this, currentDictionary);
        }
        importer.finish();
    }

    /**
     * The manager selects first, so if select throws, the index, screen and importer keep their
     * old values; clearing mainMenu makes refresh build a main screen for the newly loaded
     * dictionary.
     */
    public final void selectDictionary(int newSelection) throws Exception {
        dictionaryManager.select(newSelection);
        dictionaryIndex = newSelection;
        mainMenu = null;
        importer = null;
        currentDictionary = dictionaryManager.getDictionary(dictionaryIndex);
        refresh();
    }

    /**
     * With onStartup false, no dictionary is loaded and any exception reaches the caller; on
     * startup the stored selection is loaded, and on failure a dictionary-less main screen appears
     * behind an error alert that stays until dismissed.
     */
    public final void initialize(boolean onStartup) {
        if (!onStartup) {
            dictionaryManager = new DictionaryManager(createProvider());
            currentDictionary = null;
            createMainScreen();
            refresh();
        } else {
            try {
                dictionaryManager = new DictionaryManager(createProvider());
                dictionaryIndex = dictionaryManager.getSelectedIndex();
                currentDictionary = dictionaryManager.getDictionary(dictionaryIndex);
                createMainScreen();
                System.gc();
                refresh();
            } catch (Exception e) {
                System.out.println(e);
                currentDictionary = null;
                createMainScreen();
                refresh();
                Display display = Display.getDisplay(this);
                Alert alert = new Alert("Exception : " + e, "-" + e, null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert, mainMenu);
            }
        }
    }

    public final void refresh() {
        showCurrent();
    }

    /**
     * If the screen cannot be built for the current dictionary, a screen without one is used
     * instead, behind an alert that closes after ten seconds.
     */
    public final void createMainScreen() {
        Display display = Display.getDisplay(this);
        try {
            mainMenu = new MainScreen(this, currentDictionary);
        } catch (Exception e) {
            mainMenu = new MainScreen(this, null);
            Alert alert = new Alert("Exception : " + e, "-" + e, null, AlertType.ERROR);
            alert.setTimeout(10000);
            display.setCurrent(alert, mainMenu);
        }
    }

    public final void showCurrent() {
        // Any result screen is discarded whenever the main menu is shown.
        resultScreen = null;
        if (mainMenu == null) {
            createMainScreen();
        }
        show(mainMenu);
    }

    public final void show(Displayable screen) {
        Display.getDisplay(this).setCurrent(screen);
    }

    public final void showResult(Dictionary dict, boolean fulltextSearch) {
        // A new result screen is built on every call, and prepare must run before it is displayed.
        resultScreen = null;
        resultScreen = new ResultScreen(this, dict, fulltextSearch);
        resultScreen.prepare();
        show(resultScreen);
    }

    public final void showSplash() {
        // The splash screen is created and started only once; later calls just display the
        // existing one.
        if (splashScreen == null) {
            splashScreen = new SplashScreen(this, dictionaryIndex);
            show(splashScreen);
            splashScreen.start();
        } else {
            show(splashScreen);
        }
    }

}
