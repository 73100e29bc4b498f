/*
 * Writes a Jsonable object's JSON text to a servlet response as UTF-8 bytes under the
 * application/json content type, logging the object first; the stream is neither flushed nor
 * closed here.
 */
package it.tsc.commons.server;

import it.tsc.json.Jsonable;
import it.tsc.json.JsonableException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ResponseUtils {
	
	private static final Logger LOG = Logger.getLogger(ResponseUtils.class);

	public static void sendObject(Jsonable jsonable, HttpServletResponse response) throws IOException, JsonableException {
		LOG.info("sendObject: jsonable = " + jsonable);
		response.setContentType("application/json");
		OutputStream out = response.getOutputStream();
		out.write(jsonable.toJsonText().getBytes("UTF-8"));
	}

}
