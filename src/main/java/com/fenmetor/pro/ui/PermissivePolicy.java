/*
 * A Policy whose getPermissions ignores its argument and returns one shared collection, holding a
 * socket permission and AllPermission, for every code source.
 */
package com.fenmetor.pro.ui;

import java.net.SocketPermission;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;

// Grants every permission to any code source
public class PermissivePolicy extends Policy
{
  private PermissionCollection permissions = null;
  
  public PermissivePolicy()
  {
    // The field initializer has already set permissions to null, so this block runs on every
    // construction.
    if (permissions == null)
    {
      permissions = new ListPermissionCollection();
      addDefaultPermissions();
    }
  }
  
  public PermissionCollection getPermissions(CodeSource codeSource)
  {
    return permissions;
  }
  
  private final void addDefaultPermissions()
  {
    Permission permission1 = new SocketPermission("*", "accept, connect, listen, resolve");
    Permission permission2 = new AllPermission();
    permissions.add(permission1);
    permissions.add(permission2);
  }
}
