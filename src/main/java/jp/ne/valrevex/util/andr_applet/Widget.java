/*
 * Serves as the base for on-screen controls. It holds a position, a size, visible and enabled
 * flags, and an Android view. Once a view is set, moves and visibility changes call the game's
 * addComponent or removeComponent so the host places or drops the control. Before then, only the
 * fields change.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;

public class Widget {
	protected View view;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected boolean visible = true;
	protected boolean enabled = true;

	public Widget() {
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
		// Without a view, only the coordinate is stored, and it takes effect when the view is
		// later registered.
		if (view != null) {
			Globals.getGame().addComponent(this);
		}
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		if (view != null) {
			Globals.getGame().addComponent(this);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isVisible() {
		return visible;
	}

	public View getView() {
		return view;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
        if (view != null) {
        	Globals.getGame().addComponent(this);
        }
	}
	protected void setView (View _view) {
		view = _view;
		// Views may only be touched on the UI thread. The runnable applies the state stored before
		// the view existed.
		Globals.getGame().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				view.setVisibility (visible ? View.VISIBLE : View.INVISIBLE);
				view.setEnabled (enabled);
			}
		});
		
	}

	public boolean setEnabled (boolean enabled) {
		// This reports whether the value changed but does not touch the view, so subclasses have
		// to push it themselves.
		boolean changed = (enabled != this.enabled);
		this.enabled = enabled;
		return changed;
	}

	public boolean setVisible (boolean visible) {
		boolean changed = (visible != this.visible);
		this.visible = visible;
		if (view != null)
		{
			if (visible) Globals.getGame().addComponent(this);
			else         Globals.getGame().removeComponent(this);
		}
		return changed;
	}
	public void paint(final PaintCanvas g) {
	};

	public void centerAt (int x, int y)
	{
		// Integer halves are used, e.g. width 40 and height 20 centred at (100,50) put the
		// top-left corner at (80,40).
		setPosition (x - width / 2, y - height / 2);
	}
}
