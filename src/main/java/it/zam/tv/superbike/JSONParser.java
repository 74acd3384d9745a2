/*
 * Opens an HTTP connection to the URL, reads the whole body as UTF-8 line by line, and parses it
 * as one JSON object. An error status such as 404 throws IOException from getInputStream. The
 * connection is disconnected whether parsing succeeds or throws.
 */
package it.zam.tv.superbike;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a JSON document with an HTTP GET; a failed request or an unparsable body throws.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return new JSONObject(sb.toString());
		} finally {
			connection.disconnect();
		}
	}
}
