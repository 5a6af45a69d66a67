package com.alvonix.accounting.model.bo;

/**
 * The logged-in customer; the id goes with every later call.
 */
public class CustomerLoginBo {
    private String id;

    public String getId() {
        return id;
    }
}
