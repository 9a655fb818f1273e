/*
 * Manages dialogs owned by the fragment, keyed by integer id in a lazily created SparseArray.
 * showDialog reuses a cached dialog or asks createDialog for one, then prepares and shows it;
 * dismissDialog dismisses it and drops it. On save, each dialog's state goes into a nested bundle
 * together with the list of ids. After the activity is created, each saved dialog is recreated,
 * prepared and has its state restored. onDestroy dismisses any dialog still showing.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

import com.zenrivio.fragment.FragmentEx;

public class DialogicFragment extends FragmentEx {
	
	private SparseArray<Dialog> dialogs;
	
	/**
	 * Builds the per-dialog key inside the nested bundle; for example, id 3 gives "mfe:dialog_3".
	 */
	private static String dialogKey(int dialogId) {
		return "mfe:dialog_" + dialogId;
	}
	
	private void saveDialogs(Bundle state) {
		final SparseArray<Dialog> dialogs;
		
		if ((dialogs = this.dialogs) != null) {
			final int N = dialogs.size();
			
			// Nothing is written when the cache is empty, so restoreDialogs then finds no nested
			// bundle and does nothing.
			if (N != 0) {
				final Bundle dialogState = new Bundle();
				final int[] dialogIds = new int[dialogs.size()];
				
				for(int i = 0; i< N; i++) {
					final int dialogId = dialogIds[i] = dialogs.keyAt(i);
					final Dialog dialog = dialogs.valueAt(i);
					dialogState.putBundle(dialogKey(dialogId), dialog.onSaveInstanceState());
				}
				
				dialogState.putIntArray("mfe:savedDialogIds", dialogIds);
				state.putBundle("mfe:savedDialogs", dialogState);
			}
		}
	}
	
	private void restoreDialogs(Bundle state) {
		final Bundle dialogState = state.getBundle("mfe:savedDialogs");
		
		if (dialogState != null) {
			final int[] dialogIds = dialogState.getIntArray("mfe:savedDialogIds");
			final int N = dialogIds.length;
			
			dialogs = new SparseArray<Dialog>(N);
			
			for(int i = 0; i< N; i++) {
				final Integer dialogId = dialogIds[i];
				final Bundle savedState = dialogState.getBundle(dialogKey(dialogId));
				
				// Ids with no saved bundle, or for which createDialog returns null, are skipped.
				if (savedState != null) {
					Dialog dialog = createDialog(dialogId);
					
					if (dialog != null) {
						dialogs.put(dialogId, dialog);
						prepareDialog(dialogId, dialog);
						dialog.onRestoreInstanceState(savedState);
					}
				}
			}
		}
	}
	
	/**
	 * Subclasses return the dialog for an id; this default null makes showDialog return false.
	 */
	protected Dialog createDialog(int dialogId) {
		return null;
	}
	
	protected void prepareDialog(int dialogId, Dialog dialog) {
		dialog.setOwnerActivity(getActivity());
	}
	
	public final boolean showDialog(int dialogId) {
		if (dialogs == null) {
			dialogs = new SparseArray<Dialog>();
		}
		
		Dialog dl = dialogs.get(dialogId);
		
		if (dl == null) {
			dl = createDialog(dialogId);
			
			if (dl == null) {
				return false;
			}
			
			dialogs.put(dialogId, dl);
		}

		// Runs on every show, reuse included, so the owner activity is set again each time.
		prepareDialog(dialogId, dl);
		dl.show();
		
		return true;
	}

	public final void dismissDialog(int dialogId) {
		final SparseArray<Dialog> dialogs;
		
		if ((dialogs = this.dialogs) != null) {
			final Dialog dl = dialogs.get(dialogId);
			
			if (dl != null) {
				dl.dismiss();
				// Removal means the next showDialog for this id calls createDialog again.
				dialogs.remove(dialogId);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (savedInstanceState != null) {
			restoreDialogs(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		final SparseArray<Dialog> dialogs;
		
		if ((dialogs = this.dialogs) != null) {
			final int N = dialogs.size();
			
			for(int i = 0; i< N; i++) {
				Dialog dl = dialogs.valueAt(i);
				
				// Showing dialogs are dismissed but stay in the array.
				if (dl.isShowing()) {
					dl.dismiss();
				}
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveDialogs(outState);
	}
	
}
