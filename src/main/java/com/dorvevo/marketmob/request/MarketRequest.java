/*
 * A static registry of running requests lets callers join one instead of starting a duplicate.
 * onPreExecute registers the mark, doInBackground resolves the method reflectively by name and
 * argument types and catches every failure, and onPostExecute sets the status, unregisters and
 * dispatches. The registry is only touched under its own lock.
 */
package com.dorvevo.marketmob.request;

import com.dorvevo.marketmob.handler.BaseResultHandler;
import com.dorvevo.marketmob.install.BackgroundTask;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one service method, named by a string, in the background for a task mark. The first
 * parameter given to execute is the service object, the others are the method's arguments. The
 * mark is 1 while the request runs, then 0 or 2, and the outcome goes to the result handler.
 */
public class MarketRequest extends BackgroundTask {

	/**
	 * Running requests by mark; equal marks share one running request.
	 */
	private static final Map<MarketTask, MarketRequest> running = new HashMap<MarketTask, MarketRequest>();

	private BaseResultHandler handler;
	private MarketTask task;
	private String method;
	private Object extra;
	/**
	 * Set only when the call fails; onPostExecute reads it to choose status 2 and passes it on.
	 */
	private ServiceException error;

	public MarketRequest(BaseResultHandler handler, MarketTask task,
			String method, Object extra) {
		this.handler = handler;
		this.task = task;
		this.method = method;
		this.extra = extra;
	}

	public static boolean isBusy(MarketTask task) {
		synchronized (running) {
			return running.containsKey(task);
		}
	}

	public static MarketRequest get(MarketTask task) {
		synchronized (running) {
			return running.get(task);
		}
	}

	public BaseResultHandler getHandler() {
		return handler;
	}

	@Override
	protected void onPreExecute() {
		task.setStatus(1);
		synchronized (running) {
			for (MarketTask other : running.keySet()) {
				if (task.dependsOn(other)) {
					task.setParentTask(other);
				}
			}
			// An equal mark registered later replaces this entry, so onPostExecute removes the
			// entry only while it still points to this request.
			running.put(task, this);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		handler.waitWhileBusy(task);
		// The service object is dropped from the arguments: params (marker, 7L, url, 2) give args
		// (7L, url, 2).
		Object[] args = new Object[params.length - 1];
		System.arraycopy(params, 1, args, 0, args.length);
		try {
			return findMethod(params[0].getClass(), args).invoke(params[0], args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// A ServiceException from the service is kept as is; any other exception thrown by the
			// call is wrapped with its text under code 5.
			if (cause instanceof ServiceException) {
				error = (ServiceException) cause;
			} else {
				error = new ServiceException(5, String.valueOf(cause));
			}
		} catch (Exception e) {
			// A failed lookup, including no matching method, also ends here as code 5.
			error = new ServiceException(5, e.toString());
		}
		return null;
	}

	private Method findMethod(Class<?> type, Object[] args)
			throws NoSuchMethodException {
		for (Method m : type.getMethods()) {
			// The first public method with this name whose parameters accept the arguments wins,
			// so with two fitting overloads the order getMethods gives decides.
			if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
				m.setAccessible(true);
				return m;
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + method);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null) {
				if (types[i].isPrimitive()) {
					return false;
				}
			} else if (!box(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		} else if (type == long.class) {
			return Long.class;
		} else if (type == boolean.class) {
			return Boolean.class;
		} else if (type == double.class) {
			return Double.class;
		} else if (type == float.class) {
			return Float.class;
		} else if (type == short.class) {
			return Short.class;
		} else if (type == byte.class) {
			return Byte.class;
		}
		return Character.class;
	}

	@Override
	protected void onPostExecute(Object result) {
		task.setStatus(error == null ? 0 : 2);
		synchronized (running) {
			if (running.get(task) == this) {
				running.remove(task);
			}
		}
		// The handler gets the mark, the result (null on failure), the error and the caller's
		// extra value together.
		handler.dispatch(new TaskMessage(task, result, error, extra));
	}
}
