package org.cj.bean;

import java.io.Serializable;

/**
 * Base of the app's server-side objects: everything the server sends carries an id.
 */
public abstract class _AbstractObject implements Serializable {

    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
