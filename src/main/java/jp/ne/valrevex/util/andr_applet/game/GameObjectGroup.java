/*
 * Holds a list of child Actors and runs them alongside itself: update advances each live child,
 * destroys and drops any child that is dead or has left the screen without clampToScreen, then
 * updates the group. Paint draws the group first and the children after it. Changing the state
 * through setState destroys every child. The group reports dead only once it is dead itself and
 * has no children left.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;

public class GameObjectGroup extends Actor {

	protected int state;
	protected int subState = 1;
	protected double speed2 = 6D;

	protected ItemList<Actor> children = new ItemList<>();

	public GameObjectGroup(double x, double y, int flag) {
		super(x, y, flag);
	}

	public void clearChildren() {
		int n = children.size();
		while (n-- > 0) {
			Actor child = children.get(n);
			if (child != null) {
				child.destroy();
			}
		}
		children.clear();
	}

	protected void setState(int state, int subState) {
		if (state != this.state) {
			clearChildren();
		}
		this.state = state;
		this.subState = subState;
	}

	@Override
	public void update(ItemList<FixedSizeSprite> targetList) {
		int n = children.size();
		// Walking from the last index down keeps removeAt(n) from shifting the children that have
		// not been visited yet.
		while (n-- > 0) {
			Actor child = children.get(n);
			if (child != null) {
				// dead children and unclamped off-screen children are dropped
				if (child.isDead() || ((child.clampToScreen == false) && child.isOffScreen())) {
					child.destroy();
					children.removeAt(n);
				} else {
					child.update(targetList);
				}
			}
		}

		super.update(targetList);
	}

	public boolean addChild(Actor target) {
		boolean ret = false;
		if (target == null) {
			ret = false;
		} else {
			children.add(target);
			ret = true;
		}
		return ret;
	}

	@Override
	public void paint(PaintCanvas g) {
		super.paint(g);
		drawChildren(g);
	}

	public void drawChildren(PaintCanvas g) {
		int n = children.size();
		while (n-- > 0) {
			Actor child = children.get(n);
			if (child != null) {
				child.paint(g);
			}
		}
	}

	@Override
	public boolean isDead() {
		if (super.isDead() && children.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void finalize() {
		clearChildren();
		super.finalize();
	}

	/**
	 * Index 0 is the last one visited by update and drawChildren, so this child is updated and
	 * painted after all the others.
	 */
	public boolean insertChildFirst(Actor child) {
		boolean ret = false;
		if (child != null) {
			children.insert(0, child);
			ret = true;
		}
		return ret;
	}

}
