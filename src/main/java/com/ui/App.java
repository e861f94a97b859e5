package com.ui;

import android.app.Application;

/**
 * Base application of apps built on this framework; the app's own Application extends it and
 * calls super.onCreate().
 */
public class App extends Application {

}
