/*
 * Default ComponentProvider for Framework. Each call to getManagers() builds a fresh set of nine
 * managers from the application context, and getComponentName() maps alias tags to registered
 * names through a static table. It supplies no children, so Framework adds nothing to managers
 * that accept children.
 */
package com.zenrivio.framework;

import android.content.Context;

import com.zenrivio.DeviceMessaging.DevicePushFactory;
import com.zenrivio.app.ActivityPluginManagerImpl;
import com.zenrivio.attributes.AttributesManagerImpl;
import com.zenrivio.command.DefaultCommandManager;
import com.zenrivio.component.ComponentManagerImpl;
import com.zenrivio.license.LicenseManagerImpl;
import com.zenrivio.messaging.MessagingManagerImpl;
import com.zenrivio.storage.StorageManagerImpl;
import com.zenrivio.sustention.SustentionManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ManagerProvider implements ComponentProvider {
  /**
   * Maps an alias to a registered name, and two aliases may share a target: both messaging tags
   * resolve to the same component, as do both command tags. An unknown alias gives null, which
   * getComponent() skips over.
   */
  private static final Map<String, String> componentNames = new HashMap<String, String>();

  static {
	  componentNames.put("attributes-agent", "mfe.attributes");
	  componentNames.put("storage-agent", "mfe.storage");
	  componentNames.put("messaging-service", "mfe.messaging");
	  componentNames.put("messaging-observer", "mfe.messaging");
	  componentNames.put("command-service", "mfe.command");
	  componentNames.put("command-factory", "mfe.command");
	  componentNames.put("activity-plugin", "mfe.activity_plugin");
	  componentNames.put("component", "mfe.component");
  }

  protected final Context context;
	
  public ManagerProvider(Context context) {
	  // Keeps the application context rather than the caller's, so the managers built here never
	  // hold a short-lived context such as an Activity.
	  this.context = context.getApplicationContext();
  }

  @Override
  public Collection<ManagedComponent> getManagers() {
	  // Initial capacity is only a hint; the list grows to hold all nine managers.
	  Collection<ManagedComponent> managers = new ArrayList<ManagedComponent>(6);
	  // Each manager is registered by its getName(), so two managers with the same name would
	  // leave only the later one.
	  managers.add(new AttributesManagerImpl(context));
	  managers.add(new StorageManagerImpl(context));
	  managers.add(new SustentionManagerImpl(context));
	  managers.add(new MessagingManagerImpl(context));
	  managers.add(new LicenseManagerImpl(context));
	  managers.add(new DefaultCommandManager(context));
	  managers.add(new ActivityPluginManagerImpl(context));
	  managers.add(new ComponentManagerImpl(context));
	  managers.add(DevicePushFactory.getInstance(context));
	  return managers;
  }

  @Override
  public Collection<Object> getChildren(String name) {
	  return Collections.emptyList();
  }

  @Override
  public String getComponentName(String name) {
	  return componentNames.get(name);
  }
}
