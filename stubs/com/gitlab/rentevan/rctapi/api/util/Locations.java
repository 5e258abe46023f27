// Stand-in for the trainer API's id helpers.
package com.gitlab.rentevan.rctapi.api.util;

public class Locations {
    public static String withoutNamespace(String id) { return id.substring(id.indexOf(':') + 1); }
}
