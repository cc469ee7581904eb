/*
 * Builds an Android Spinner, centred in a RelativeLayout, that shows items from a string adapter.
 * The layout and spinner are made in a runnable posted to the UI thread, so both stay null until
 * it runs. The host is given the layout through getView, while setView registers the spinner
 * itself so that the stored visible and enabled state applies to it.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

public class SpinnerWidget extends Widget {
	private ArrayAdapter<String> adapter;
	private RelativeLayout layout;
	private Spinner spinner;

	public SpinnerWidget() {
		// Spinner 表示データ
		adapter = new ArrayAdapter<String>(
				Globals.getGame().getContext(),
				ResourceIds.LayoutIds.custom_spinner_item);
		adapter.setDropDownViewResource(ResourceIds.LayoutIds.custom_spinner_dropdown_item);
		
		Globals.getGame().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				layout = new RelativeLayout(Globals.getGame().getContext());
				// Spinner
				spinner = new Spinner(Globals.getGame().getContext());
				spinner.setPadding(10, 10, 30, 10);
				spinner.setAdapter(adapter);
				// FILL_PARENT in both directions lets the spinner span the whole layout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layout.addView(spinner, params);
				// setView posts another UI runnable that applies the visibility and enabled state
				// stored so far.
				SpinnerWidget.this.setView(spinner);
			}
		});
		

	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public boolean setEnabled(boolean enabled) {
		// The state is kept here, so setView applies it to a spinner not yet built; the change
		// itself is posted to the UI thread.
		boolean changed = super.setEnabled(enabled);
		// A final copy is needed because the anonymous Runnable can only capture final locals.
		final boolean _enabled = enabled;
		Globals.getGame().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				spinner.setEnabled(_enabled);
			}
		});
		
		return changed;
	}

	public Spinner getSpinner() {
		return spinner;
	}

}
