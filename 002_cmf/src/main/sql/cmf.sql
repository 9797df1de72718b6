-- The users table that AccountMgrBean writes and the login realm reads.
CREATE TABLE users (
	username VARCHAR(255) PRIMARY KEY,
	password VARCHAR(255),
	groupname VARCHAR(255),
	firstname VARCHAR(255),
	lastname VARCHAR(255),
	title VARCHAR(255),
	phone VARCHAR(255),
	extension VARCHAR(255),
	email VARCHAR(255),
	lastsuccess TIMESTAMP,
	numfails INTEGER,
	disabled INTEGER
);
