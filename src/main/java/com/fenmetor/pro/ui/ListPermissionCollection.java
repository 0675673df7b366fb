/*
 * A growable permission set backed by a list. add appends without checking type or duplicates,
 * implies asks each stored permission in turn, and elements enumerates in insertion order.
 */
package com.fenmetor.pro.ui;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class ListPermissionCollection extends PermissionCollection {

    private static final long serialVersionUID = 614300921365729272L;
    ArrayList<Permission> permissions = new ArrayList<Permission>();

    @Override
    public void add(Permission permission) {
        permissions.add(permission);
    }

    @Override
    public boolean implies(Permission permission) {
        // Linear scan that stops at the first match; an empty collection implies nothing.
        for (Permission p : permissions) {
            if (p.implies(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Enumeration<Permission> elements() {
        return Collections.enumeration(permissions);
    }

    @Override
    public boolean isReadOnly() {
        // Always reports writable, and add performs no read-only check.
        return false;
    }
}
