package com.zenrivio.app;

/**
 * Plain CoreActivity. The layout ID is passed through unchanged.
 */
public class BaseActivity extends CoreActivity {

    public BaseActivity(){
    }

    public BaseActivity(final int layoutId) {
        super(layoutId);
    }

}
