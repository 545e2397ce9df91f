package de.fenbelio.tools.config;

import de.fenbelio.interfaces.config.CSysConfigException;
import de.fenbelio.interfaces.config.ISysConfig;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.config.ISysConfigManager;

import java.util.Iterator;
import java.util.List;

/**
 * Helper class for merging configuration items from different configurations.
 * 
 */
public class CSysConfigMerger {

	/**
	 * A single shared cache for the whole class, filled by every call to merge, whichever manager
	 * is passed.
	 */
	private static ISysConfig mergedConfig = null;

	private CSysConfigMerger() {

	}

	/**
	 * This methods merges all the sections named as 'sectionName' to one
	 * 'super-section', so that e.g. two sections 'sec' are merged into one
	 * section 'sec' containing all the values. Items that are not sections
	 * are ignored. The sections are searched with the exact name and merged
	 * without keeping items of the same name separate (see also
	 * <code>ISysConfigItem.merge()</code>). If an item cannot be merged
	 * CSysConfigException is thrown.
	 * 
	 * @param manager
	 *            The parent configuration under which to search for the items
	 *            to merge.
	 * @param sectionName
	 *            The name of the sections to merge.
	 * @return The merged config item
	 * @throws CSysConfigException
	 * @throws CloneNotSupportedException
	 */
	public static ISysConfigItem mergeSections(ISysConfigManager manager,
			String sectionName) throws CSysConfigException,
			CloneNotSupportedException {
		return mergeSections(manager, sectionName, true, false);
	}

	/**
	 * This methods merges all the sections named as 'sectionName' to one
	 * 'super-section', so that e.g. two sections 'sec' are merged into one
	 * section 'sec' containing all the values. Items that are not sections
	 * are ignored. The first section found is cloned and clones of the others
	 * are merged into it (see also <code>ISysConfigItem.merge()</code>). If an
	 * item cannot be merged CSysConfigException is thrown.
	 * 
	 * @param manager
	 *            The parent configuration under which to search for the items
	 *            to merge.
	 * @param sectionName
	 *            The name of the sections to merge.
	 * @param exact
	 *            If true, search for sections/parameters with exactly the name,
	 *            otherwise return also name which contain 'name'.
	 * @param keepSeparate
	 *            This parameter is passed on to
	 *            {@link ISysConfigItem#merge(ISysConfigItem, boolean)}.
	 * @return The merged config item, or null if no section was found
	 * @throws CSysConfigException
	 * @throws CloneNotSupportedException
	 */
	public static ISysConfigItem mergeSections(ISysConfigManager manager,
			String sectionName, boolean exact, boolean keepSeparate)
			throws CSysConfigException, CloneNotSupportedException {
		// Entries that are not sections are removed from the returned list itself.
		List cs = manager.getItems(sectionName, exact);
		if (cs != null) {
			Iterator it = cs.iterator();
			while (it.hasNext()) {
				if (!((ISysConfigItem) it.next()).isSection()) {
					it.remove();
				}
			}
			if (cs.size() > 0) {
				// The first section is cloned, and clones of the others are merged into it, so the
				// items inside the manager are never changed.
				ISysConfigItem res = (ISysConfigItem) ((ISysConfigItem) cs
						.get(0)).clone();
				for (int i = 1, s = cs.size(); i < s; i++) {
					res.merge(
							(ISysConfigItem) ((ISysConfigItem) cs.get(i))
									.clone(), keepSeparate);
				}
				return res;
			}
		}
		return null;
	}

	/**
	 * When useCache is set and a merged configuration already exists, the manager and keepSeparate
	 * are ignored and the cached result is returned.
	 */
	public static ISysConfig merge(ISysConfigManager manager,
			boolean keepSeparate, boolean useCache)
			throws CSysConfigException, CloneNotSupportedException {
		if (useCache) {
			if (mergedConfig == null) {
				merge(manager, keepSeparate);
			}
		} else {
			merge(manager, keepSeparate);
		}
		return mergedConfig;
	}

	/**
	 * Configurations are merged in the manager's index order, so under merge semantics a later one
	 * overrides parameters of the same name.
	 */
	public static ISysConfig merge(ISysConfigManager manager,
			boolean keepSeparate) throws CSysConfigException, CloneNotSupportedException {
		ISysConfig merged = new CSysSourcelessConfig();
		merged.setName("MergedConfig");
		merged.setPriority(0);
		int confCount = manager.size();
		for (int i = 0; i < confCount; i++) {
			// A clone is merged, because merging moves children out of the merged item.
			merged.merge((ISysConfig) manager.get(i).clone(), keepSeparate);
		}

		mergedConfig = merged;
		return mergedConfig;
	}

	/**
	 * This method searches all the <code>ISysConfig</code> instances in the
	 * given <code>ISysConfigManager</code> and merges them into one non
	 * persistent configuration which substitutes all those configurations.
	 * 
	 * @param manager
	 *            The config manager to read the configurations from and put the
	 *            merged configuration in.
	 * @param keepSeparate
	 *            This parameter is passed on to
	 *            {@link ISysConfigItem#merge(ISysConfigItem, boolean)}.
	 * @throws CSysConfigException
	 */
	public static void mergeAndSetInConfigManager(ISysConfigManager manager,
			boolean keepSeparate) throws CSysConfigException, CloneNotSupportedException {
		// The merged configuration is built before the manager is cleared, because the merge reads
		// from the manager.
		ISysConfig merged = merge(manager, keepSeparate);
		manager.clear();
		manager.add(merged);
	}

}
