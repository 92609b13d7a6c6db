/*
 * Tagged holder of a Record plus a list of Record listeners that starts empty.
 */
package app.model;

import java.util.ArrayList;

public class Subscription {

    public ArrayList<Record> listeners = new ArrayList<>();
    public String tag;
    public Record callback;


    public Subscription(int from, String priority, Record callback) {

        tag = priority;
        this.callback = callback;
    }
}
