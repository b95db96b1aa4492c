/*
 * Empty Fragment subclass that gives the app's fragments a shared parent type.
 */
package com.dorvivio.tg.base;

import android.support.v4.app.Fragment;

public class BaseFrament extends Fragment {
}
