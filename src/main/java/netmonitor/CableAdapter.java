/*
 * Answers every charging request with ConfigManager's raw config value for the key, ignoring
 * params and owner.
 */
package netmonitor;

import java.util.Map;

import pelmelix.common.gourd.vine.ICableBox;

class CableAdapter implements ICableBox.ICable {

	final CableBox owner;
	
	CableAdapter(CableBox owner) {
		this.owner = owner;
	}
	
	@Override
	public Object charging(String key, Map params) {
		return ConfigManager.getRawConfig(key);
	}

}
