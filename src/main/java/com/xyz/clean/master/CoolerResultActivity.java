package com.xyz.clean.master;

/**
 * The same memory clean result, reached from the cooler tile after a recent cooling.
 */
public class CoolerResultActivity extends BoostResultActivity {
}
