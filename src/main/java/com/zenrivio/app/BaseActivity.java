package com.zenrivio.app;

/**
 * Plain BaseActivity2. The feature flags are passed through unchanged.
 */
public class BaseActivity extends BaseActivity2 {

    public BaseActivity(){
    }

    public BaseActivity(final int flags) {
        super(flags);
    }

}
