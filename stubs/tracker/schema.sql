-- Stand-in for the tracker program's database (the host of Tools > Hand History Importer):
-- a small schema with only what eldenex.data.PgHistoryLoader reads. Load into database "tracker".
create table hands (hand_id bigint primary key, played_at timestamp not null, table_name text not null,
  game text not null /* game code */, stakes text not null, pot numeric(12,2) not null,
  board text not null default '', marked boolean not null default false);
create table hand_players (hand_id bigint not null references hands, seat int not null,
  player_name text not null, hole_cards text not null default '' /* '' = unknown */, primary key (hand_id, seat));
create table tags (tag_id serial primary key, name text not null unique);
create table hand_tags (hand_id bigint not null references hands, tag_id int not null references tags, primary key (hand_id, tag_id));
