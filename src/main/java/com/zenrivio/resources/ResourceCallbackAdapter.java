/*
 * Implements a resource table on top of an asset index: ids come from the index's resolver, and
 * each color is stored as an asset tied to one folder.
 */
package com.zenrivio.resources;

class ResourceCallbackAdapter implements ResourceTable {

	final ExternalAssetIndex store;
	final ResourceFolder folder;

	ResourceCallbackAdapter(ExternalAssetIndex store, ResourceFolder folder) {
		this.store = store;
		this.folder = folder;
	}

	public int getId(String name, String type) {
		return store.idResolver.getId(name, type);
	}

	public void setColor(int idRef, int color) {
		store.addAsset(idRef, new ExternalAsset(Integer.valueOf(color), folder));
	}

}
