// Stand-in for the app server's push registration: the device's push client id bound to the teacher.
package stubserver;

class PushApi {
	PushApi(StubServer s) {
		// the teacher's account keeps the client id pushes are addressed to
		s.post("/api/v1/teacher/client_id/bind", r -> {
			r.account().addProperty("clientId", r.str("clientId"));
			return null;
		});
	}
}
