/*
 * Contract for counts kept per string-named item, with total, maximum, class-count and interval
 * queries, merging another distribution through add, and load and save by path.
 */
package de.fenbelio.tools.math;

import java.io.IOException;
import java.util.Enumeration;

public interface ISysNamedDiscreteDistribution
{

  public void countItem(String pointName, long count);

  public long getItemCount(String pointName);

  public CSysInterval getInterval();

  public long getMaximumCount();

  public long getTotalCount();

  public long getNumberOfClasses();

  public void add(ISysNamedDiscreteDistribution other);

  public Enumeration getItemNames();

  public void load(String path);

  public void save(String path) throws IOException;
}
