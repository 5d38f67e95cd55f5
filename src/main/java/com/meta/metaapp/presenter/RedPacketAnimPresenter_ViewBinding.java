/*
 * Binds views from a source layout into fields of a RedPacketAnimPresenter and wires two click
 * handlers to its methods. The constructor looks up each view by id and casts it to its field's
 * type. The open and close buttons forward clicks to didClickOpenButton and didClickCloseButton.
 * unbind reverses all of this: it nulls every bound field and detaches both listeners. Each
 * instance supports one unbind; a second call throws.
 */
package com.meta.metaapp.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class RedPacketAnimPresenter_ViewBinding implements Unbinder {
	/**
	 * Non-null means bound; unbind clears it and uses null as its already-unbound check.
	 */
	private RedPacketAnimPresenter target;

	/**
	 * Kept separately so unbind can remove the click listeners after the target's button fields
	 * have been nulled.
	 */
	private View openButtonView;
	private View closeButtonView;

	@UiThread
	public RedPacketAnimPresenter_ViewBinding(final RedPacketAnimPresenter target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the quoted description when the id is missing from the
		// layout, so every bound id must exist.
		target.rootView = Utils.findRequiredView(source, R.id.redpacket_root, "field 'rootView'");
		view = Utils.findRequiredView(source, R.id.open_redpackage_button, "field 'openButton' and method 'didClickOpenButton'");
		// castView checks that the found view is a Button before it is stored.
		target.openButton = Utils.castView(view, R.id.open_redpackage_button, "field 'openButton'", Button.class);
		openButtonView = view;
		// A debouncing listener suppresses rapid repeat clicks, so one quick double tap reaches
		// didClickOpenButton once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.didClickOpenButton();
			}
		});
		target.imagePackageOpen = Utils.findRequiredViewAsType(source, R.id.package_open, "field 'imagePackageOpen'", ImageView.class);
		target.imagePackageNotOpen = Utils.findRequiredViewAsType(source, R.id.package_not_open, "field 'imagePackageNotOpen'", ImageView.class);
		target.packageMain = Utils.findRequiredViewAsType(source, R.id.package_main, "field 'packageMain'", ImageView.class);
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.red_packet_title, "field 'titleTextView'", TextView.class);
		target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.red_packet_subtitle, "field 'subtitleTextView'", TextView.class);
		target.amountTextView = Utils.findRequiredViewAsType(source, R.id.red_packet_amount, "field 'amountTextView'", TextView.class);
		// Unlike the image and text fields, this one is bound as a RelativeLayout.
		target.redPacketRoot = Utils.findRequiredViewAsType(source,R.id.rl_double_redpacket, "field 'redPacketRoot'",RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.red_packet_close, "field 'closeButton' and method 'didClickCloseButton'");
		// The close control is bound as an ImageButton, not a Button.
		target.closeButton = Utils.castView(view, R.id.red_packet_close, "field 'closeButton'", ImageButton.class);
		closeButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.didClickCloseButton();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RedPacketAnimPresenter target = this.target;
		// Copying the target to a local, then checking and clearing the field, makes a second
		// unbind throw instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootView = null;
		target.openButton = null;
		target.imagePackageOpen = null;
		target.imagePackageNotOpen = null;
		target.packageMain = null;
		target.titleTextView = null;
		target.subtitleTextView = null;
		target.amountTextView = null;
		target.redPacketRoot = null;

		target.closeButton = null;

		// Listeners are removed so the views no longer reference the target through the anonymous
		// click handlers.
		openButtonView.setOnClickListener(null);
		openButtonView = null;
		closeButtonView.setOnClickListener(null);
		closeButtonView = null;
	}
}
