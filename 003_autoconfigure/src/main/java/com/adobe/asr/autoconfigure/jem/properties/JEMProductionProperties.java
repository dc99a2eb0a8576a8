/*
 * Supplies the JEM property values for the production and pre-production profiles, starting from
 * the production entitlement URL and leaving the read timeout null.
 */
package com.adobe.asr.autoconfigure.jem.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class JEMProductionProperties extends JEMPropertiesBase implements JEMProperties {
	public JEMProductionProperties() {
		setUrl("https://prod.entitlement.example");
	}
}
