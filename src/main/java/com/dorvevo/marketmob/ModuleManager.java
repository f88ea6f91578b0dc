/*
 * Builds module objects on demand and caches them by a mark string. registerModule stores a class
 * name under a mark. The first getModule for that mark creates the class by reflection through its
 * (AMApplication, String) constructor, calls init, and stores the instance in place of the class
 * name. One read-write lock guards the shared map. Lookups run under the read lock, and a miss
 * swaps it for the write lock and checks the map again before building. getModules returns a copy
 * holding only modules already built.
 */
package com.dorvevo.marketmob;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ModuleManager
{

    /**
     * Each value is either the registered class name as a String or, once built, the AModule
     * instance for that mark.
     */
    private Map modules;
    private ReadWriteLock lock;
    private AMApplication application;

    public ModuleManager(AMApplication application)
    {
        modules = new HashMap();
        lock = new ReentrantReadWriteLock(false);
        this.application = application;
    }

    /**
     * Returns null when any step throws, such as a missing class, no matching constructor, a
     * failed cast or init failing; the caller then leaves the class name in place, so a later
     * getModule tries again.
     */
    private AModule createModule(AMApplication application, String moduleMark, String className)
    {
        AModule module = null;
        try
        {
            AppLog.trace("bulid module: ", (new StringBuilder(" key: ")).append(moduleMark).append(" className:")
                    .append(className).toString());
            Class myclass = Class.forName(className);
            Constructor constructor = myclass.getConstructor(new Class[]
                    { com.dorvevo.marketmob.AMApplication.class, java.lang.String.class });
            module = (AModule) constructor.newInstance(new Object[]
                    { application, moduleMark });
            // Runs while getModule holds the write lock, so other lookups wait until init
            // finishes.
            module.init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return module;
    }

    public AModule getModule(String moduleMark)
    {
        AModule module = null;
        lock.readLock().lock();
        try
        {
            Object o = modules.get(moduleMark);
            if (o instanceof AModule)
            {
                module = (AModule) o;
            }
            else
            {
                // ReentrantReadWriteLock cannot upgrade a read lock to a write lock, and asking
                // for the write lock while still holding the read lock would block forever, so the
                // read lock is released first.
                lock.readLock().unlock();
                lock.writeLock().lock();
                try
                {
                    // Re-check under the write lock; another thread may have built the module.
                    o = modules.get(moduleMark);
                    if (o instanceof AModule)
                    {
                        module = (AModule) o;
                    }
                    else
                    {
                        // For a mark that was never registered, o is null, Class.forName throws
                        // inside createModule, the result is null and nothing is stored.
                        module = createModule(application, moduleMark, (String) o);
                        if (module != null)
                            modules.put(moduleMark, module);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Taking the read lock before dropping the write lock is a permitted
                    // downgrade; it keeps this thread holding the read lock that the outer finally
                    // releases, so locks and unlocks stay paired.
                    lock.readLock().lock();
                    lock.writeLock().unlock();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            lock.readLock().unlock();
        }
        AppLog.trace("ModuleManager", (new StringBuilder("getModule moduleMark: ")).append(moduleMark)
                .append(" Cache exist: ").append(module != null).toString());
        return module;
    }

    public Map getModules()
    {
        // Filled under the read lock so callers can iterate it without holding any lock; marks not
        // yet built are skipped.
        Map lm = new HashMap();
        lock.readLock().lock();
        try
        {
            for (Iterator i$ = modules.entrySet().iterator(); i$.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry) i$.next();
                if (entry.getValue() instanceof AModule)
                    lm.put((String) entry.getKey(), (AModule) entry.getValue());
            }
        }
        finally
        {
            lock.readLock().unlock();
        }
        return lm;
    }

    public void registerModule(String mark, String className)
    {
        lock.writeLock().lock();
        try
        {
            AppLog.trace("ModuleManager", (new StringBuilder("registeCahce key:")).append(mark).append(" className: ")
                    .append(className).toString());
            // Overwrites any earlier value, including a built module, which is then rebuilt on the
            // next getModule for that mark.
            modules.put(mark, className);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }
}
