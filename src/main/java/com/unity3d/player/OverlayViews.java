/*
 * Manages three kinds of view in one FrameLayout: a splash view, one main view and a set of extra
 * views. Extra views are attached only while a main view is present. setMainView attaches the main
 * view, then every extra view above it, and hides the splash. removeMainView detaches all of them
 * and shows the splash again. Each constructor call replaces the static instance.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class OverlayViews
{
	private final FrameLayout container;
	private View splashView;
	private View mainView;
	/**
	 * This is a HashSet, so the extra views are stacked in set iteration order, not in the order
	 * they were added.
	 */
	private Set extraViews = new HashSet();
	public static OverlayViews instance;

	OverlayViews(FrameLayout layout)
	{
		container = layout;
		instance = this;
	}

	public final Context getContext()
	{
		return container.getContext();
	}

	public final void addSplashView(View view)
	{
		splashView = view;
		splashView.setVisibility(View.INVISIBLE);
		container.addView(splashView);
	}

	public final void addExtraView(View view)
	{
		extraViews.add(view);
		if (mainView != null)
			container.addView(view, container.getChildCount());
	}

	public final void removeExtraView(View view)
	{
		extraViews.remove(view);
		if (mainView != null)
		{
			container.removeView(view);
			container.requestLayout();
		}
	}

	public final void setMainView(View view)
	{
		// Passing the current main view again does nothing.
		if (mainView == view)
			return;
		mainView = view;
		container.addView(mainView);
		for (Iterator iterator = extraViews.iterator(); iterator.hasNext(); )
		{
			View extraView = (View) iterator.next();
			container.addView(extraView, container.getChildCount());
		}
		if (splashView != null)
			splashView.setVisibility(View.INVISIBLE);
	}

	public final void removeMainView(View view)
	{
		if (mainView == view)
		{
			Iterator iterator = extraViews.iterator();
			while (iterator.hasNext()) {
				View extraView = (View) iterator.next();
				container.removeView(extraView);
				container.requestLayout();
			}
			container.removeView(view);
			mainView = null;
			if (splashView != null) {
				splashView.setVisibility(View.VISIBLE);
			}
		}
	}
}
