// Stand-in for a device's Intel ASF security service, for the app under Robolectric. The SDK's
// classes ship in the first commit as bodies that throw; robolectric.properties (with com.intel.asf
// instrumented) replaces at run time only the members that the app calls, and those that hand it
// events. Off, as on a device without the service, SecurityManager.getInstance throws. Turned on,
// it keeps the watches, deletes files for real and hands the listener that the app set each
// event given to it: a file created under a watched path, a package installed.
package standin;

import android.content.pm.PackageInfo;

import com.intel.asf.ApplicationSecurityEvent;
import com.intel.asf.ApplicationSecurityEvent$Type;
import com.intel.asf.ApplicationSecurityManager;
import com.intel.asf.DirectoryEntry;
import com.intel.asf.FilesystemSecurityEvent;
import com.intel.asf.FilesystemSecurityEvent$Type;
import com.intel.asf.FilesystemSecurityManager;
import com.intel.asf.InterfaceVersion;
import com.intel.asf.OnSecurityEventListener;
import com.intel.asf.SecurityEvent;
import com.intel.asf.SecurityEventResponse;
import com.intel.asf.SecurityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class AsfService {
    private static volatile boolean on = false;
    private static final Map<Integer, String> watches = new TreeMap<Integer, String>();
    private static int lastHandle = 0;
    private static volatile OnSecurityEventListener fileListener = null;
    private static volatile OnSecurityEventListener appListener = null;
    /** The files that the file manager deleted. */
    public static final List<String> deleted = Collections.synchronizedList(new ArrayList<String>());

    /** This device has the service from now on. */
    public static void turnOn() {
        on = true;
    }

    /** A file created at path: its event, when a watch covers it, or null. */
    public static Future<SecurityEventResponse> fileCreated(String path) {
        synchronized (watches) {
            for (String watched : watches.values()) {
                if (path.startsWith(watched.endsWith("/") ? watched : watched + "/")) {
                    FilesystemSecurityEvent event = new FilesystemSecurityEvent(FilesystemSecurityEvent$Type.FILE_CREATED);
                    DirectoryEntry entry = new DirectoryEntry();
                    entry.setPath(path);
                    event.setDirectoryEntry(entry);
                    return deliver(fileListener, event);
                }
            }
        }
        return null;
    }

    /** A package installed from path: its event, or null while no one listens. */
    public static Future<SecurityEventResponse> packageInstalled(PackageInfo info, String path) {
        return deliver(appListener, new ApplicationSecurityEvent(ApplicationSecurityEvent$Type.INSTALL, info, path));
    }

    /** The event reaches the listener on the service's own thread, as through a binder. */
    private static Future<SecurityEventResponse> deliver(final OnSecurityEventListener listener, final SecurityEvent event) {
        if (listener == null) {
            return null;
        }
        FutureTask<SecurityEventResponse> answer = new FutureTask<SecurityEventResponse>(() -> listener.onSecurityEvent(event));
        new Thread(answer, "asf-event").start();
        return answer;
    }

    @Implements(SecurityManager.class)
    public static class ShadowSecurityManager {
        private static final FilesystemSecurityManager files = new FilesystemSecurityManager();
        private static final ApplicationSecurityManager apps = new ApplicationSecurityManager();

        @Implementation
        protected static SecurityManager getInstance() {
            if (!on) {
                throw new RuntimeException("this device has no ASF service");
            }
            return new SecurityManager();
        }

        @Implementation
        protected Object getInterface(String name, InterfaceVersion version) {
            return SecurityManager.FILESYSTEM_INTERFACE.equals(name) ? files
                    : SecurityManager.APPLICATION_INTERFACE.equals(name) ? apps : null;
        }
    }

    @Implements(FilesystemSecurityManager.class)
    public static class ShadowFilesystemSecurityManager {
        @Implementation
        protected int addWatch(String path, int urgency) {
            synchronized (watches) {
                watches.put(++lastHandle, path);
                return lastHandle;
            }
        }

        @Implementation
        protected void clearWatches() {
            synchronized (watches) {
                watches.clear();
            }
        }

        @Implementation
        protected void deleteFile(String path) {
            if (!new File(path).delete()) {
                throw new IllegalStateException("cannot delete " + path);
            }
            deleted.add(path);
        }

        @Implementation
        protected void setOnSecurityEventListener(OnSecurityEventListener listener) {
            fileListener = listener;
        }
    }

    @Implements(ApplicationSecurityManager.class)
    public static class ShadowApplicationSecurityManager {
        @Implementation
        protected void setOnSecurityEventListener(OnSecurityEventListener listener) {
            appListener = listener;
        }
    }

    @Implements(FilesystemSecurityEvent.class)
    public static class ShadowFilesystemSecurityEvent {
        private FilesystemSecurityEvent$Type type;
        private DirectoryEntry entry;

        @Implementation
        protected void __constructor__(FilesystemSecurityEvent$Type type) {
            this.type = type;
        }

        @Implementation
        protected FilesystemSecurityEvent$Type getType() {
            return type;
        }

        @Implementation
        protected DirectoryEntry getDirectoryEntry() {
            return entry;
        }

        @Implementation
        protected void setDirectoryEntry(DirectoryEntry entry) {
            this.entry = entry;
        }
    }

    @Implements(DirectoryEntry.class)
    public static class ShadowDirectoryEntry {
        private String path;

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected String getPath() {
            return path;
        }

        @Implementation
        protected void setPath(String path) {
            this.path = path;
        }
    }

    @Implements(ApplicationSecurityEvent.class)
    public static class ShadowApplicationSecurityEvent {
        private ApplicationSecurityEvent$Type type;
        private PackageInfo info;
        private String path;

        @Implementation
        protected void __constructor__(ApplicationSecurityEvent$Type type, PackageInfo info, String path) {
            this.type = type;
            this.info = info;
            this.path = path;
        }

        @Implementation
        protected ApplicationSecurityEvent$Type getType() {
            return type;
        }

        @Implementation
        protected PackageInfo getPackageInfo() {
            return info;
        }

        @Implementation
        protected String getPath() {
            return path;
        }
    }
}
