/*
 * Reads instrumentation upload settings from inflated XML attributes, collects instrumentation
 * sources added as child elements, and passes both to the uploader when initialized. The
 * constructor fills the fields from the styled attributes. Any attribute that is absent leaves the
 * field's initial value. addChild queues sources in pendingItems. initialize must run afterwards,
 * since no setting or source reaches the uploader before it.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.component.InitializableComponent;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;
import com.zenrivio.res.Styleable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

/**
 * Component to upload instrumentation data.
 */
public class InstrumentationComponent implements InitializableComponent,
        InflatableParent<Inflatable> {

    /**
     * Kept as the application context, which is the context initialize hands to the uploader.
     */
    private final Context appContext;
    
    private String instrumqUrl = "http://instrumq.int.example";
    private String vilUrl = "http://vil.example";
    private int batchSize = 100;
    /**
     * Default interval of one day: 1000 × 60 × 60 × 24 = 86,400,000 ms.
     */
    private long uploadIntervalMillis = 1000L * 60L * 60L * 24L;
    private int retentionDays = 14;
    /**
     * Milliseconds into the day; stays 0 when the daily start attribute is absent or cannot be
     * parsed.
     */
    private long dailyStartOffsetMillis = 0L;
    /**
     * Default of one day in milliseconds; like the interval, the attribute supplies it in seconds.
     */
    private long maxAgeMillis = 1000L * 60L * 60L * 24L;
    /**
     * Sources gathered by addChild, in the order added, until initialize passes each one to the
     * uploader.
     */
    private final LinkedList<InstrumentationSource> pendingItems = new LinkedList<InstrumentationSource>();
    
    public InstrumentationComponent(Context context, AttributeSet attrs) {
        appContext = context.getApplicationContext();
        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                Styleable.Instrumentation);
        // Only attributes actually set are iterated, so a field whose attribute is missing keeps
        // its initializer value.
        final int n = a.getIndexCount();
        for(int i=0; i<n; ++i) {
          final int attr = a.getIndex(i);
          // Indices into the Instrumentation styleable
          switch (attr) {
          case 0:
              instrumqUrl = a.getString(attr);
          break;

          case 1:
              vilUrl = a.getString(attr);
            break;

          case 2:
              batchSize = a.getInteger(attr, batchSize);
            break;

          case 3:
              // Read in seconds, with the current value converted to seconds as the fallback, then
              // scaled to milliseconds; for example 3600 becomes 3,600,000 ms.
              uploadIntervalMillis = a.getInteger(attr, (int)(uploadIntervalMillis / 1000L));
              uploadIntervalMillis *= 1000L;
            break;

          case 4:
              retentionDays = a.getInteger(attr, retentionDays);
            break;

          case 5:
            final String timeVal = a.getString(attr);
              try {
                  SimpleDateFormat df = new SimpleDateFormat("kk:mm");
                  // Parses hour and minute with the kk:mm pattern and keeps the parsed time modulo
                  // 86,400,000, leaving an offset within one day. A value that fails to parse
                  // throws before the assignment, so the previous offset remains and the error is
                  // only logged.
                  dailyStartOffsetMillis = df.parse(a.getString(attr)).getTime();
                  dailyStartOffsetMillis = dailyStartOffsetMillis % (1000L*60L*60L*24L);
              } catch (ParseException e) {
                  LoggerHolder.verbose("InstrumentationComponent", "Error time format:" + timeVal, e);
              }
          break;

          case 6:
              // Same seconds-to-milliseconds handling as the upload interval: 86,400 seconds
              // becomes 86,400,000 ms.
              maxAgeMillis = a.getInteger(attr, (int)(maxAgeMillis / 1000L));
              maxAgeMillis *= 1000L;
            break;

          default:
            break;
          }
        }
        // The TypedArray is released once every index has been read and must not be used after
        // this.
        a.recycle();
        LoggerHolder.verbose("InstrumentationComponent", "url_instrumq:" + instrumqUrl);
        LoggerHolder.verbose("InstrumentationComponent", "url_vil:" + vilUrl);
    }
    
    @Override
    public void onInflateFinished() {
    }

    @Override
    public void addChild(Inflatable item) {
        // Only InstrumentationSource children are queued; any other child is dropped, with a
        // warning written only when warn logging is enabled.
        if (item instanceof InstrumentationSource) {
            pendingItems.add((InstrumentationSource)item);
        } else if (LoggerHolder.isLoggable("InstrumentationComponent", Log.WARN)) {
            LoggerHolder.warn("InstrumentationComponent", "addItem() doens't support " + item.getClass().getName());
        }
    }

    @Override
    public void initialize() {
        // All settings are applied first, then the queued sources are added in order, and start is
        // called last.
        InstrumentationUploader uploader = InstrumentationUploader.getInstance(appContext);
        uploader.setInstrumqUrl(instrumqUrl);
        uploader.setVilUrl(vilUrl);
        uploader.setBatchSize(batchSize);
        uploader.setUploadInterval(uploadIntervalMillis);
        uploader.setDailyStartOffset(dailyStartOffsetMillis);
        uploader.setMaxAge(maxAgeMillis);
        uploader.setRetentionDays(retentionDays);
        for (InstrumentationSource s : pendingItems) {
            uploader.addSource(s);
        }
        uploader.start();
    }

}
