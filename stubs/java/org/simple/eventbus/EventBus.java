/*
 * A small replacement of the AndroidEventBus library (org.simple.eventbus), written for this
 * project from the calls the app makes. Subscribers are the methods annotated @Subscriber with
 * one parameter; an event reaches the methods whose tag equals the posted tag and whose parameter
 * type accepts the event (a primitive parameter accepts its box). Delivery is on the main
 * looper, always through a Handler (so a subscriber runs after the poster's current work). postSticky only keeps the
 * event (the last one per class and tag); registerSticky registers and hands the kept events to
 * the subscriber. Subscribers are held weakly, as most of the app never unregisters.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBus {

	static final String DEFAULT_TAG = "default_tag";
	private static final String TAG = "EventBus";
	private static EventBus sDefault;

	private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
	/** Kept sticky events, each as {event, tag}. */
	private final List<Object[]> mStickyEvents = new ArrayList<Object[]>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static synchronized EventBus getDefault() {
		if (sDefault == null) {
			sDefault = new EventBus();
		}
		return sDefault;
	}

	public void register(Object subscriber) {
		subscribe(subscriber);
	}

	public void unregister(Object subscriber) {
		synchronized (mSubscriptions) {
			mSubscriptions.remove(subscribe(subscriber));
		}
	}

	/** Registers the subscriber unless it already is, and returns its subscription. */
	private Subscription subscribe(Object subscriber) {
		synchronized (mSubscriptions) {
			for (Iterator<Subscription> it = mSubscriptions.iterator(); it.hasNext();) {
				Subscription subscription = it.next();
				Object o = subscription.ref.get();
				if (o == null) {
					it.remove();
				} else if (o == subscriber) {
					return subscription;
				}
			}
			Subscription subscription = new Subscription(subscriber);
			mSubscriptions.add(subscription);
			return subscription;
		}
	}

	public void registerSticky(Object subscriber) {
		Subscription subscription = subscribe(subscriber);
		List<Object[]> stickies;
		synchronized (mStickyEvents) {
			stickies = new ArrayList<Object[]>(mStickyEvents);
		}
		for (Object[] sticky : stickies) {
			subscription.deliver(sticky[0], (String) sticky[1]);
		}
	}

	public void post(Object event, String tag) {
		List<Subscription> subscriptions;
		synchronized (mSubscriptions) {
			subscriptions = new ArrayList<Subscription>(mSubscriptions);
		}
		for (Subscription subscription : subscriptions) {
			subscription.deliver(event, tag);
		}
	}

	public void postSticky(Object event, String tag) {
		synchronized (mStickyEvents) {
			for (Iterator<Object[]> it = mStickyEvents.iterator(); it.hasNext();) {
				Object[] sticky = it.next();
				if (tag.equals(sticky[1]) && classOf(sticky[0]) == classOf(event)) {
					it.remove();
				}
			}
			mStickyEvents.add(new Object[] { event, tag });
		}
	}

	public void removeStickyEvent(Class<?> type, String tag) {
		synchronized (mStickyEvents) {
			for (Iterator<Object[]> it = mStickyEvents.iterator(); it.hasNext();) {
				Object[] sticky = it.next();
				if (tag.equals(sticky[1]) && type.isInstance(sticky[0])) {
					it.remove();
				}
			}
		}
	}

	private static Class<?> classOf(Object event) {
		return event == null ? null : event.getClass();
	}

	private final class Subscription {
		final WeakReference<Object> ref;
		final List<Method> methods = new ArrayList<Method>();

		Subscription(Object subscriber) {
			ref = new WeakReference<Object>(subscriber);
			for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
						m.setAccessible(true);
						methods.add(m);
					}
				}
			}
		}

		void deliver(final Object event, String tag) {
			final Object subscriber = ref.get();
			if (subscriber == null || event == null) {
				return;
			}
			for (final Method m : methods) {
				Class<?> type = m.getParameterTypes()[0];
				if (type.isPrimitive()) {
					type = Array.get(Array.newInstance(type, 1), 0).getClass();
				}
				if (!m.getAnnotation(Subscriber.class).tag().equals(tag) || !type.isInstance(event)) {
					continue;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						invoke(m, subscriber, event);
					}
				});
			}
		}

		private void invoke(Method m, Object subscriber, Object event) {
			try {
				m.invoke(subscriber, event);
			} catch (InvocationTargetException e) {
				Log.e(TAG, "subscriber " + m + " failed", e.getCause());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "subscriber " + m + " not callable", e);
			}
		}
	}
}
