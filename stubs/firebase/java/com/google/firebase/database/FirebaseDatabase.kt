// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve. One tree in this process serves every reference, so a write
// made through another reference to the same node reaches the listeners as a second client's
// write would. As with the real client, child events and task listeners run on the main thread,
// and a write made offline shows at once but its task completes only after goOnline.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.lang.reflect.Modifier
import java.util.Random
import java.util.TreeMap

@Suppress("UNCHECKED_CAST")
class FirebaseDatabase private constructor() {

    // A node is a TreeMap of child keys to nodes or leaves (String, Long, Double, Boolean); an
    // empty node does not exist, as in the real database.
    private var root: Any? = null

    private val listeners = ArrayList<Pair<List<String>, ChildEventListener>>()

    private val waiting = ArrayList<TaskCompletionSource<Void>>()

    private var online = true

    private val mainHandler = Handler(Looper.getMainLooper())

    private val random = Random()

    private var lastPushTime = 0L

    private val lastPushRandom = IntArray(12)

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    // Everything stays in memory, so there is nothing to persist.
    fun setPersistenceEnabled(isEnabled: Boolean) {
    }

    @Synchronized
    fun goOnline() {
        online = true
        waiting.forEach { it.setResult(null) }
        waiting.clear()
    }

    @Synchronized
    fun goOffline() {
        online = false
    }

    @Synchronized
    internal fun listen(path: List<String>, listener: ChildEventListener) {
        listeners.add(path to listener)
        raise(listener, TreeMap(), children(path))
    }

    @Synchronized
    internal fun write(path: List<String>, value: Any?): Task<Void> {
        val before = listeners.map { children(it.first) }
        root = with(root, path, toNode(value))
        listeners.forEachIndexed { i, (listenerPath, listener) -> raise(listener, before[i], children(listenerPath)) }
        val source = TaskCompletionSource<Void>()
        if (online) source.setResult(null) else waiting.add(source)
        return source.task
    }

    // Push keys as the real client makes them: 8 characters of the time, then 12 random ones
    // that count up within one millisecond, so keys sort in the order they were made.
    @Synchronized
    internal fun pushKey(): String {
        var now = System.currentTimeMillis()
        if (now == lastPushTime) {
            var i = 11
            while (lastPushRandom[i] == 63) lastPushRandom[i--] = 0
            lastPushRandom[i]++
        } else {
            lastPushTime = now
            for (i in 0 until 12) lastPushRandom[i] = random.nextInt(64)
        }
        val time = CharArray(8)
        for (i in 7 downTo 0) {
            time[i] = PUSH_CHARS[(now % 64).toInt()]
            now /= 64
        }
        return String(time) + lastPushRandom.joinToString("") { "${PUSH_CHARS[it]}" }
    }

    private fun raise(listener: ChildEventListener, before: TreeMap<String, Any>, after: TreeMap<String, Any>) {
        for ((key, value) in before) {
            if (key !in after) mainHandler.post { listener.onChildRemoved(DataSnapshot(key, value)) }
        }
        for ((key, value) in after) {
            val previous = after.lowerKey(key)
            when (before[key]) {
                null -> mainHandler.post { listener.onChildAdded(DataSnapshot(key, value), previous) }
                value -> {}
                else -> mainHandler.post { listener.onChildChanged(DataSnapshot(key, value), previous) }
            }
        }
    }

    // A copy of the children of the node at path, empty where there is none.
    private fun children(path: List<String>): TreeMap<String, Any> {
        var node = root
        for (key in path) node = (node as? Map<String, Any>)?.get(key)
        return (copy(node) as? TreeMap<String, Any>) ?: TreeMap()
    }

    private fun copy(node: Any?): Any? =
        if (node is TreeMap<*, *>) (node as TreeMap<String, Any>).mapValuesTo(TreeMap()) { copy(it.value)!! } else node

    // The node with value put at path below it; null where that leaves it empty.
    private fun with(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = (node as? TreeMap<String, Any>) ?: TreeMap()
        val child = with(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return if (map.isEmpty()) null else map
    }

    // Values as the real client stores them: whole numbers as Long, other numbers as Double, maps
    // as nodes, any other object as the node of its getters (getX and isX give "x").
    private fun toNode(value: Any?): Any? = when (value) {
        null, is String, is Boolean -> value
        is Double, is Float -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Map<*, *> -> nodeOf(value.entries.associate { "${it.key}" to it.value })
        else -> nodeOf(value.javaClass.methods.filter {
            it.parameterTypes.isEmpty() && !Modifier.isStatic(it.modifiers) && it.declaringClass != Any::class.java &&
                (it.name.matches(Regex("get[A-Z].*")) || it.name.matches(Regex("is[A-Z].*")) && it.returnType == Boolean::class.java)
        }.associate { propertyName(it.name) to it.invoke(value) })
    }

    private fun nodeOf(entries: Map<String, Any?>): Any? {
        val map = TreeMap<String, Any>()
        for ((key, value) in entries) toNode(value)?.let { map[key] = it }
        return if (map.isEmpty()) null else map
    }

    private fun propertyName(getter: String): String {
        val name = getter.removePrefix("get").removePrefix("is")
        val upper = name.takeWhile { it.isUpperCase() }.length
        return name.substring(0, upper).lowercase() + name.substring(upper)
    }

    companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"

        private val database = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = database
    }
}
