package com.mivorio.dev706873.app783471;

/**
 * Base of the screens that show a list.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
