/*
 * Serializable base type for timestamped data; its constructor accepts an updatedAt value.
 */
package app.data;

import java.io.Serializable;

public class Timestamp implements Serializable {

    public Timestamp(long updatedAt){

    }
}
