/*
 * Listener that receives a batch of Record items as one list.
 */
package app.callback;

import java.util.ArrayList;

import app.model.Record;

public interface ItemsCallback {
    void onItems(ArrayList<Record> items);
}
