/*
 * Applies stored state to a plugin: sets its status from args and turns off its preview display
 * when the view mode is PREVIEW. For a Linkable plugin with a non-empty link group, it selects
 * that group. Any exception is logged against FlexSheetContainer and not rethrown.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.ComponentObject;

class PluginActivationTask implements Runnable
{
	final AbstractPlugin		plugin;

	final Object[]			args;

	final ComponentObject		componentObject;

	final FlexSheetContainer container;

	PluginActivationTask( FlexSheetContainer container, AbstractPlugin plugin, Object args[], ComponentObject componentObject )
	{
		super();
		this.container = container;
		this.plugin = plugin;
		this.args = args;
		this.componentObject = componentObject;
	}

	@Override
	public void run()
	{
		try
		{
			plugin.setStatus( args );

			if (componentObject.getViewMode().equals( "PREVIEW" ))
			{
				plugin.showInPreviewMode( false );
			}

			if ((plugin instanceof Linkable) && (!(SharedMethods.isNullOrEmptyString( componentObject.getLinkGroup() ))))
			{
				((Linkable)plugin).getLinkSelectionCombo().linkSelectionActionPerformed(componentObject.getLinkGroup() );
			}
		}
		catch (Exception exception)
		{
			DFNLogger.error( FlexSheetContainer.class, "", exception );
		}
	}
}
