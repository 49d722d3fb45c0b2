/*
 * Converts a graph file from one format to another, optionally running a graph action in between,
 * all on one DataContext. Format classes are looked up in the extension maps and loaded by name
 * from app.talvotia. Each step goes through run, which ends the program with status 1 when its
 * action reports an error; bad usage and unknown extensions end it with status 2.
 */
package app.example;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.layout2.AbstractGraphAction;
import app.layout2.ErrorEvent;
import app.layout2.LayoutListener;
import app.talvotia.GraphFormat;

import java.io.File;
import java.util.HashMap;

/**
 * Example: reads a graph file, runs the action named on the command line (if any) on it, and
 * writes it. The reader and writer are the actions that match the files' extensions.
 * 
 * <pre>ConvertGraph in.tgf [app.layout2.GripLayout] out.gml</pre>
 */
public class ConvertGraph {

	/**
	 * Maps lower-case file extensions to class names in app.talvotia; the two maps differ, so png,
	 * gif, bmp and jpg can only be written and xgml can only be read.
	 */
	private static final HashMap READERS = new HashMap();
	private static final HashMap WRITERS = new HashMap();

	static {
		READERS.put("tgf", "TgfReader");
		READERS.put("gml", "GmlImporter");
		READERS.put("graphml", "GraphMlImporter");
		READERS.put("graphmlz", "ZipGraphMlReader");
		READERS.put("ygf", "YgfReader");
		READERS.put("xgml", "XgmlReader");
		WRITERS.put("tgf", "TgfExporter");
		WRITERS.put("gml", "GmlExporter");
		WRITERS.put("graphml", "GraphMlWriter");
		WRITERS.put("graphmlz", "ZipGraphMlWriter");
		WRITERS.put("ygf", "YgfWriter");
		WRITERS.put("png", "PngExporter");
		WRITERS.put("gif", "GifExporter");
		WRITERS.put("bmp", "ImageIoBmpWriter");
		WRITERS.put("jpg", "ImageIoJpgWriter");
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || args.length > 3) {
			System.err.println("usage: ConvertGraph <in-file> [<action class>] <out-file>");
			System.exit(2);
		}
		DataContext graph = new DataContext();
		graph.setCanvas(new GraphCanvas(graph));

		GraphFormat reader = format(READERS, args[0]);
		reader.setUrl(new File(args[0]).toURI().toURL());
		run(reader, graph);
		if (args.length == 3) {
			// The middle argument must name a class with a no-argument constructor that is an
			// AbstractGraphAction.
			run((AbstractGraphAction) Class.forName(args[1]).getDeclaredConstructor().newInstance(), graph);
		}
		// The output is always the last argument, whether or not an action is given.
		GraphFormat writer = format(WRITERS, args[args.length - 1]);
		writer.setUrl(new File(args[args.length - 1]).toURI().toURL());
		run(writer, graph);
		System.out.println(args[args.length - 1] + ": " + graph.nodeCount() + " nodes, "
				+ graph.edgeCount() + " edges");
	}

	private static GraphFormat format(HashMap formats, String file) throws Exception {
		// The extension is whatever follows the last dot, lower-cased; a name without a dot is
		// taken whole as its extension.
		String name = (String) formats.get(file.substring(file.lastIndexOf('.') + 1).toLowerCase());
		if (name == null) {
			System.err.println("No format for " + file);
			System.exit(2);
		}
		return (GraphFormat) Class.forName("app.talvotia." + name).getDeclaredConstructor().newInstance();
	}

	/**
	 * Runs the action and ends the program if it reports a failure.
	 */
	private static void run(AbstractGraphAction action, DataContext graph) {
		// A one-element array lets the anonymous listener set the flag; any event with a cause
		// marks a failure, and later events never clear it.
		final boolean[] failed = new boolean[1];
		action.addListener(new LayoutListener() {
			public void stateChanged(ErrorEvent evt) {
				failed[0] |= evt.getCause() != null;
			}
		});
		action.run(graph);
		if (failed[0]) {
			System.err.println(action.getName() + " failed");
			System.exit(1);
		}
	}
}
