-- Chat server for ChatService (Smack 3.2.1: plain connection, non-SASL login, no compression):
-- Debian's prosody on 127.0.0.1:5222, domain localhost, run as the current user (root too).
-- Data and pidfile in $PROSODY_DATA (default target/prosody, relative to the working dir); the log
-- goes to the console, which stubs/start and the chat test write to $PROSODY_DATA/prosody.log.
-- Start: stubs/start, or the chat test (net.talrolor.chat.ChatTest) when nothing answers on 5222:
--   PROSODY_DATA=target/prosody prosody --config stubs/prosody.cfg.lua -F
-- Accounts: prosodyctl --config stubs/prosody.cfg.lua register <chatUser> localhost <chatPassword>
-- (stubs/start), or in-band registration (the chat test).

data_path = ENV_PROSODY_DATA or "target/prosody"
pidfile = "prosody.pid" -- in data_path
run_as_root = true -- else prosodyctl, run as root, switches to the prosody user
certificates = "." -- none here: mod_tls is not loaded, so the stream stays plain
log = { { levels = { min = "info" }, to = "console" } }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true -- legacy (XEP-0078) and SASL PLAIN logins without TLS
authentication = "internal_hashed"

modules_enabled = { "roster", "disco", "ping", "legacyauth", "saslauth", "register", "posix" }
allow_registration = true -- in-band, for the chat test's accounts (mod_register_limits allows 127.0.0.1)
-- No server-to-server; no offline store: a message reaches only a logged-in user, none waits for a later login.
modules_disabled = { "s2s", "s2s_auth_certs", "offline" }

VirtualHost "localhost"
