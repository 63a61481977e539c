/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** A config that can be saved into and read back from a ContainerNode (its bean properties as JSON). */
public abstract class PersistentObject {

    public void readObject(ContainerNode node) throws Exception {
        JSONObject o = node.readObjectNode(getClass().getSimpleName());
        Object copy = JSON.parseObject(o.toJSONString(), getClass());
        for (java.lang.reflect.Field f : getClass().getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isTransient(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(this, f.get(copy));
        }
    }

    public void writeObject(ContainerNode node) throws Exception {
        node.writeObjectNode(getClass().getSimpleName()).putAll(JSON.parseObject(JSON.toJSONString(this)));
    }
}
