/*
 * Keeps scenes in push order and treats the last one pushed as the top. Draw, tick and the press,
 * drag and release input go only to that scene. Each of these does nothing, or returns false, when
 * the stack is empty, while resize reaches every scene.
 */
package jp.ne.valrevex.util.andr_applet.game.scene;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.PaintCanvas;

public class SceneStack {

	private List<Scene> scenes = new ArrayList<>();
	
	public void resize(int width, int height) {
		int n = scenes.size();
		while (n-- > 0) {
			scenes.get(n).resize(width, height);
		}
	}
	
	public void push(Scene scene) {
		scenes.add(scene);
	}
	
	public void draw(PaintCanvas g) {
		if (scenes.size() != 0) {
			scenes.get(scenes.size() - 1).draw(g);
		}
	}
	
	public boolean hasScenes() {
		return (scenes.size() != 0);
	}
	
	public boolean press(double x, double y, int id) {
		if (scenes.size() != 0) {
			return scenes.get(scenes.size() - 1).onPress(x, y, id);
		}
		return false;
	}

	public boolean drag(double x, double y, boolean touchUp) {
		if (scenes.size() != 0) {
			return scenes.get(scenes.size() - 1).onDrag(x, y, touchUp);
		}
		return false;
	}

	public void tick() {
		if (scenes.size() != 0) {
			scenes.get(scenes.size() - 1).tick();
		}
	}

	public boolean release(double x, double y, int id) {
		if (scenes.size() != 0) {
			return scenes.get(scenes.size() - 1).onRelease(x, y, id);
		}
		return false;
	}

	public boolean anyActive() {
		for (int i = scenes.size() - 1; i >= 0; i--) {
			if (scenes.get(i).isActive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes each scene whose isActive() is true, which is the flag Scene.start() sets; the
	 * reverse loop keeps remove(i) from shifting entries not yet checked.
	 */
	public void removeFinished() {
		for (int i = scenes.size() - 1; i >= 0; i--) {
			if (scenes.get(i).isActive()) {
				scenes.remove(i);
			}
		}
	}

	public void clear() {
		// Calls start() on each inactive scene before the list is emptied.
		for (int i = scenes.size() - 1; i >= 0; i--) {
			if (!scenes.get(i).isActive()) {
				scenes.get(i).start();
			}
		}
		scenes.clear();
	}
}
