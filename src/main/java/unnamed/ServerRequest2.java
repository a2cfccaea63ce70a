package unnamed;

final class ServerRequest2 {
	
		final String url;
	    final boolean cache;

	    ServerRequest2(final String url) {
	        this.url = url;
	        // Always false, so run() never stores this request's response.
	        this.cache = false;
	    }

}
