/*
 * Keeps the config key sets that are currently being requested, so that a repeated request for the
 * same set is suppressed. filterConfigKey first drops sets older than INTERVAL_TIMEOUT. It then
 * returns null for an empty list or for a set matching a recorded one; otherwise it records the
 * set with ConfigKeys and returns the keys. clearConfigKey removes matching sets once they have
 * been handled. Only filterConfigKey is synchronized; the other methods rely on the copy-on-write
 * list.
 */
package com.heytap.nearx.tangramconfig.datasource

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

import java.util.concurrent.CopyOnWriteArrayList

internal class ConfigKeysList constructor(controller: TangramConfigCtrl) {

    /**
     * In milliseconds; a set recorded more than 5000 ms ago is dropped at the next filterConfigKey
     * call.
     */
    private val INTERVAL_TIMEOUT = 5000

    /**
     * Copy-on-write iterators walk a snapshot, so removing entries inside the for loops does not
     * throw ConcurrentModificationException.
     */
    private val configKeyLists = CopyOnWriteArrayList<ConfigKeys>()

    private val logger: Logger = controller.logger

    /**
     * 将configKey去重，返回未存在的Key
     */
    @Synchronized
    fun filterConfigKey(keys: List<String>): List<String>? {
        // Empty input returns null, the same as a duplicate, so callers cannot tell the two cases
        // apart.
        if (keys.isEmpty()) {
            return null
        }
        print("开始过滤 $keys 信息")
        //检测超时的任务，及时清除掉
        filterTimeout()
        val newConfigKey = CopyOnWriteArrayList<String>()
        newConfigKey.addAll(keys)
        // A set that no entry matches is recorded and returned, so an identical later call is
        // filtered out until the set is cleared or times out.
        if (configKeyLists.size > 0) {
            for (key in configKeyLists) {
                if (key.equalList(newConfigKey)) {
                    print("已经存在 $keys 任务")
                    return null
                }
            }
            configKeyLists.add(ConfigKeys(keys))
            print("新增加筛选 $newConfigKey 任务")
            return newConfigKey.toList()
        } else {
            configKeyLists.add(ConfigKeys(keys))
            print("新增加 $keys 任务")
            return keys
        }
    }

    /**
     * Removes every recorded set that equalList matches, not only the first one; any exception is
     * swallowed.
     */
    fun clearConfigKey(keys: List<String>) {
        if (configKeyLists != null && configKeyLists.size > 0) {
            try {
                val newConfigKey = CopyOnWriteArrayList<String>()
                newConfigKey.addAll(keys)
                for (key in configKeyLists) {
                    if (key.equalList(newConfigKey)) {
                        print("清除 $keys 任务")
                        configKeyLists.remove(key)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 过滤超时的任务，超时的直接清除，不考虑到底有没有处理
     */
    fun filterTimeout() {
        if (configKeyLists != null && configKeyLists.size > 0) {
            try {
                for (key in configKeyLists) {
                    // Example: a set with startTime 1000 is removed at 6001 (5001 > 5000) but kept
                    // at exactly 6000.
                    if ((System.currentTimeMillis() - key.startTime) > INTERVAL_TIMEOUT) {
                        print("清除超时 $key 任务")
                        configKeyLists.remove(key)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun print(obj: Any, tag: String = "DataSource") {
        logger.d(tag, obj.toString())
    }
}
