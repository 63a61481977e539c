/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** A node of a JsonDocument: an object written by name, or an array read back in order. */
public class ContainerNode {
    final JSONObject object;
    final JSONArray array;
    private int next;

    ContainerNode(JSONObject object) {
        this.object = object;
        this.array = null;
    }

    ContainerNode(JSONArray array) {
        this.object = null;
        this.array = array;
    }

    public boolean hasUnread() {
        return array != null && next < array.size();
    }

    /** The next element of an array, or the named member of an object. */
    JSONObject readObjectNode(String name) throws Exception {
        if (array != null) {
            if (next >= array.size()) throw new Exception("PJ_EEOF: no more elements");
            return array.getJSONObject(next++);
        }
        JSONObject o = object.getJSONObject(name);
        if (o == null) throw new Exception("PJ_ENOTFOUND: " + name);
        return o;
    }

    public ContainerNode readContainer(String name) throws Exception {
        return new ContainerNode(readObjectNode(name));
    }

    public ContainerNode readArray(String name) throws Exception {
        JSONArray a = array != null ? array.getJSONArray(next++) : object.getJSONArray(name);
        if (a == null) throw new Exception("PJ_ENOTFOUND: " + name);
        return new ContainerNode(a);
    }

    JSONObject writeObjectNode(String name) {
        JSONObject o = new JSONObject(true);
        if (array != null) array.add(o);
        else object.put(name, o);
        return o;
    }

    public ContainerNode writeNewContainer(String name) throws Exception {
        return new ContainerNode(writeObjectNode(name));
    }

    public ContainerNode writeNewArray(String name) throws Exception {
        JSONArray a = new JSONArray();
        if (array != null) array.add(a);
        else object.put(name, a);
        return new ContainerNode(a);
    }
}
