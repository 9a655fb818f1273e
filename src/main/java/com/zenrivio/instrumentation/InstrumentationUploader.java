package com.zenrivio.instrumentation;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Keeps instrumentation records in the history database and uploads them to the instrumq URL:
 * each POST carries the system-info line and up to batchSize app-info lines; a 200 answer removes
 * them. Records are sent when reported, and the sources are collected once per upload interval,
 * starting at the daily start offset (at once when a stored record is older than maxAge).
 * Records older than the retention days are dropped unsent.
 */
public class InstrumentationUploader {
    private static InstrumentationUploader instance;
    private final Context context;
    private final InstrumentationHistoryDb history;
    private final List<InstrumentationSource> sources = new ArrayList<InstrumentationSource>();
    private String instrumqUrl;
    private String vilUrl;
    private int batchSize = 100;
    private long uploadInterval = 86400000L;
    private long dailyStartOffset = 0L;
    private long maxAge = 86400000L;
    private int retentionDays = 14;
    private Timer timer;

    private InstrumentationUploader(Context context) {
        this.context = context.getApplicationContext();
        history = new InstrumentationHistoryDb(this.context, "instrumentation.db");
    }

    public static synchronized InstrumentationUploader getInstance(Context context) {
        if (instance == null)
            instance = new InstrumentationUploader(context);
        return instance;
    }

    /**
     * The ISO country codes whose FIPS 10-4 code differs, each as ISO:FIPS.
     */
    private static final String FIPS_CODES = "AD:AN AG:AC AI:AV AQ:AY AS:AQ AT:AU AU:AS AW:AA AZ:AJ"
            + " BA:BK BD:BG BF:UV BG:BU BH:BA BI:BY BJ:BN BL:TB BM:BD BN:BX BO:BL BS:BF BW:BC BY:BO"
            + " BZ:BH CC:CK CD:CG CF:CT CG:CF CH:SZ CI:IV CK:CW CL:CI CN:CH CR:CS CW:UC CX:KT CZ:EZ"
            + " DE:GM DK:DA DM:DO DO:DR DZ:AG EE:EN EH:WI ES:SP GA:GB GB:UK GD:GJ GE:GG GF:FG GG:GK"
            + " GM:GA GN:GV GQ:EK GS:SX GU:GQ GW:PU HN:HO HT:HA IE:EI IL:IS IQ:IZ IS:IC JP:JA KH:CB"
            + " KI:KR KM:CN KN:SC KP:KN KR:KS KW:KU KY:CJ LB:LE LC:ST LI:LS LK:CE LR:LI LS:LT LT:LH"
            + " LV:LG MA:MO MC:MN ME:MJ MF:RN MG:MA MH:RM MM:BM MN:MG MO:MC MP:CQ MQ:MB MS:MH MU:MP"
            + " MW:MI NA:WA NE:NG NG:NI NI:NU NU:NE OM:MU PA:PM PF:FP PG:PP PH:RP PM:SB PN:PC PR:RQ"
            + " PT:PO PW:PS PY:PA RS:RI RU:RS SB:BP SC:SE SD:SU SE:SW SG:SN SJ:SV SK:LO SN:SG SR:NS"
            + " SS:OD ST:TP SV:ES SX:NN SZ:WZ TC:TK TD:CD TF:FS TG:TO TJ:TI TK:TL TL:TT TM:TX TN:TS"
            + " TO:TN TR:TU TT:TD UA:UP VA:VT VG:VI VI:VQ VN:VM VU:NH YE:YM YT:MF ZA:SF ZM:ZA ZW:ZI";

    /**
     * FIPS country code for an ISO country code, in either case. The others are the same in both.
     */
    public static String getFipsCode(String iso) {
        if (iso == null)
            return null;
        String code = iso.toUpperCase(Locale.US);
        for (String pair : FIPS_CODES.split(" ")) {
            if (pair.startsWith(code + ":"))
                return pair.substring(3);
        }
        return code;
    }

    public void setInstrumqUrl(String url) { instrumqUrl = url; }
    public void setVilUrl(String url) { vilUrl = url; }
    public void setBatchSize(int size) { batchSize = size; }
    public void setUploadInterval(long millis) { uploadInterval = millis; }
    public void setDailyStartOffset(long millis) { dailyStartOffset = millis; }
    public void setMaxAge(long millis) { maxAge = millis; }
    public void setRetentionDays(int days) { retentionDays = days; }

    public synchronized void addSource(InstrumentationSource source) {
        sources.add(source);
    }

    public synchronized void start() {
        if (timer != null)
            return;
        long now = System.currentTimeMillis();
        long delay = ((dailyStartOffset - now) % 86400000L + 86400000L) % 86400000L;
        for (InstrumentationInfo info : history.loadInfos()) {
            if (now - info.mTimeCreate > maxAge)
                delay = 0;
        }
        timer = new Timer("InstrumentationUploader", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                collect();
                upload();
            }
        }, delay, uploadInterval);
    }

    /**
     * Stores the record and uploads the stored records off the caller's thread.
     */
    public void send(InstrumentationInfo info) {
        history.save(info);
        new Thread() {
            @Override
            public void run() {
                upload();
            }
        }.start();
    }

    private void collect() {
        List<InstrumentationSource> ready = new ArrayList<InstrumentationSource>();
        synchronized (this) {
            for (InstrumentationSource s : sources)
                if (s.isReady())
                    ready.add(s);
        }
        for (InstrumentationSource s : ready)
            for (InstrumentationInfo info : s.getInfos())
                history.save(info);
    }

    synchronized void upload() {
        List<InstrumentationInfo> batch = new ArrayList<InstrumentationInfo>();
        for (InstrumentationInfo info : history.loadInfos()) {
            if (info.isExpired(retentionDays)) {
                history.remove(info);
                continue;
            }
            batch.add(info);
            if (batch.size() >= batchSize) {
                if (!post(batch))
                    return;
                batch.clear();
            }
        }
        if (!batch.isEmpty())
            post(batch);
    }

    private boolean post(List<InstrumentationInfo> batch) {
        StringBuilder body = new StringBuilder(new InstrumentationSystemInfo(context).toXml(true));
        for (InstrumentationInfo info : batch)
            body.append(info.toXml(false));
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(instrumqUrl);
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("text/xml");
            post.setEntity(entity);
            HttpResponse rsp = client.execute(post);
            EntityUtils.consume(rsp.getEntity());
            if (rsp.getStatusLine().getStatusCode() != 200)
                return false;
            for (InstrumentationInfo info : batch)
                history.remove(info);
            return true;
        } catch (Exception e) {
            LoggerHolder.verbose("InstrumentationUploader", "upload to " + instrumqUrl + " failed", e);
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
