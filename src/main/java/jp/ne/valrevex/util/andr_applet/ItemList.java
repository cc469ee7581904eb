/*
 * Keeps items in insertion order on top of an ArrayList and exposes indexed insert, lookup and
 * removal.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

//順番を保持するリスト
public class ItemList <T>{
    private ArrayList<T> items = new ArrayList<T>();

    public int size() {
        return items.size();
    }

    /**
     * Any exception, such as an index below zero or equal to size, is swallowed and null is
     * returned, so a stored null element looks the same.
     */
    public T get(int index) {
        T result = null;
        try{
            result = items.get(index);
        }catch (Exception e){
            //何もしない
        }
        return result;
    }

    public void insert(int index, T item) {
        items.add(index, item);
    }

    public void add(T item) {
        items.add(item);
    }

    /**
     * Unlike get, an out-of-range index throws here.
     */
    public T removeAt(int index) {
        return items.remove(index);
    }

    public T remove(T item) {
        if (items.remove(item)) {
            return item;
        }
        return null;
    }

    public void clear() {
        items.clear();
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }
}
