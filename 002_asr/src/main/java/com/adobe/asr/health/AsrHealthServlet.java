/*
 * Keeps the list of health-check paths a servlet answers on, /ping by default. The service-name
 * overload builds a new list: first each path with the service name in front, plus a lowercase
 * copy when the name has capitals, then the plain paths. An empty or null name returns the held
 * list itself.
 */
package com.adobe.asr.health;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;

import org.springframework.util.StringUtils;

public abstract class AsrHealthServlet extends HttpServlet {

	/**
	 * Default health check paths
	 */
	public static final String[] HEALTH_PATHS = { "/ping", };
	protected List<String> urlPaths = Arrays.asList(HEALTH_PATHS);

	public List<String> getUrlPaths() {
		return urlPaths;
	}

	public List<String> getUrlPaths(final String serviceName) {
		if (StringUtils.isEmpty(serviceName)) {
			return urlPaths;
		}

		// not empty, so massage with service name
		List<String> temp = new ArrayList<>();
		String withService = serviceName;
		if (!serviceName.startsWith("/")) {
			withService = "/" + serviceName;
		}

		for (String path : urlPaths) {
			// Example: name "Asr" and path "/ping" give /Asr/ping, then /asr/ping, then plain
			// /ping from the addAll below.
			temp.add(withService + (path.startsWith("/") ? path : "/" + path));
			if (!withService.equals(withService.toLowerCase())) {
				temp.add(withService.toLowerCase() + (path.startsWith("/") ? path : "/" + path));
			}
		}
		temp.addAll(urlPaths);
		return temp;
	}

	public void setUrlPaths(List<String> urlPaths) {
		this.urlPaths = urlPaths;
	}

}
