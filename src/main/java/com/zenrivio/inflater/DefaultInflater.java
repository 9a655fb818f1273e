/*
 * Binds XmlInflater to Inflatable items and parents, without default package or factory.
 */
package com.zenrivio.inflater;

import android.content.Context;

public class DefaultInflater extends XmlInflater<Inflatable, InflatableParent<Inflatable>> {
    public DefaultInflater(Context context) {
        super(context);
    }
}
