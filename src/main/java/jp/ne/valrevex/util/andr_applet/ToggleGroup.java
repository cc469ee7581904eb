package jp.ne.valrevex.util.andr_applet;

public class ToggleGroup {
    private ItemList<Listener> items = new ItemList<Listener>();

    /**
     * Registering an item hands it this group, then re-runs the selection over all items.
     */
    public void addItem(Listener item) {
        items.add(item);
        item.setGroup(this);
        activate(null);
    }

    /**
     * A null argument picks the first item whose isActive() is true. If there is none, nothing
     * changes. All other items are deactivated, and the chosen item itself is not switched on
     * here.
     */
    public void activate(Listener item) {
        if (item == null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isActive()) {
                    item = items.get(i);
                    break;
                }
            }
            if (item == null) {
                return;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != item) {
                items.get(i).setActive(false);
            }
        }
    }
}
